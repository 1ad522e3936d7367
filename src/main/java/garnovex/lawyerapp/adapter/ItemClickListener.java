/*
 * Receives click callbacks, with one overload for an Item and another for a Section.
 */
package garnovex.lawyerapp.adapter;

import garnovex.lawyerapp.model.Item;

public interface ItemClickListener {
    public void itemClicked(Item item);
    public void itemClicked(Section section);
}
