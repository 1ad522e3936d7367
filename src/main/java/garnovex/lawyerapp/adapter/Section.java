package garnovex.lawyerapp.adapter;

/**
 * A section header of the sectioned grids. Sections start expanded.
 */
public class Section {

    private final String name;

    public boolean isExpanded;

    public Section(String name) {
        this.name = name;
        isExpanded = true;
    }

    public String getName() {
        return name;
    }
}
