/*
 * Callback contract for clicks and long clicks on list items, carrying position, type and index.
 */
package net.sydevia.task.ui.oil;

public interface  OnRecyclerItemClickListener {

    void onItemClick(int position, Object type, int index);

    void onItemLongClick(int position, Object type, int index);

}
