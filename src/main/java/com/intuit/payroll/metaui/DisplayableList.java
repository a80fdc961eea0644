package com.intuit.payroll.metaui;

/** A list of items that can be displayed, e.g. as rows of a table */
public interface DisplayableList
{
	/** return the index-th item, from 0 to getNumListItems()-1 */
    public Item getListItem(int index);
    
    /** return the total number of items included in the list ready for display in the selection table */
    public int getNumListItems();
    
    /** A {@link DisplayableList} item to be printed out, possibly as a row in a table */
    public interface Item
    {
        /** indicate how many columns each row of the itemlist contains when
         * shown as a row in a table*/
        public int getListItemColumnCount();
    
        /** retrieves the column title for each display table column. 
         * Indexes from 0 to getListItemColumnCount()-1 */
        public Object getListItemColumnTitle(int position);
        
    	/** retrieves the column content for this item.
    	 * Indexes from 0 to getListItemColumnCount()-1 */
    	public Object getListItemColumnValue(int position);
    }
}
