/*
 * Identifies a spreadsheet row block by the pay-item filter it wraps.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.metautil.Filter;

public final class SpreadsheetRowBlockID implements SpreadsheetRowBlock.ID {

    private Filter filter;

    public SpreadsheetRowBlockID(Filter filter) {
        this.filter = filter;
    }
    
    /**
     * Equal when the wrapped filters are equal; SpreadsheetRowBlock.displays matches a cell's
     * block this way.
     */
    public boolean equals(Object o) {
        return filter.equals(((SpreadsheetRowBlockID)o).filter);
    }

    public Filter getFilter() {
        return filter;
    }

}
