/*
 * App state that also exposes the data source and data model, which MetaDataHandlerApp reads on
 * each request.
 */
package com.intuit.payroll.metaapp;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataSource;

public interface MetaDataAppState extends AppState {

    public DataSource getDataSource();

    public DataModel getDataModel();
}
