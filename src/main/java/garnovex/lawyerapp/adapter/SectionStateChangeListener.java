/*
 * Callback that receives a Section and its isOpen flag when that section's state changes.
 */
package garnovex.lawyerapp.adapter;

public interface SectionStateChangeListener {
    public void onSectionStateChanged(Section section,boolean isOpen);
}
