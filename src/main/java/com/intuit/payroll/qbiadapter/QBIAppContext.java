/*
 * Wires payroll setup to the host. The constructor passes the implementation details to the base
 * context, then builds the XML data source and a data model that uses this context's flow provider
 * and the host. Closing a window goes straight to the host.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.metaapp.AppFlowProvider;
import com.intuit.payroll.qbapp.QBCPSAppContext;
import com.intuit.payroll.qbdata.QBDataModel;
import com.intuit.payroll.qbdata.QBDataSource;

/**
 * The context the host creates and drives: init(startMode), getNextPage, setInput and cleanup.
 * The company is read from and written to an XML file; the config is read from the startup dir.
 */
public class QBIAppContext extends QBCPSAppContext
{
	/**
	 * Package-private so QBIAppFlowProvider can reach the host through its context.
	 */
	QBIHost host;
	/**
	 * Has no initializer, so a provider made while the super constructor runs is not reset to null
	 * afterwards.
	 */
	private QBIAppFlowProvider appFlowProvider; // created on first use, by the super constructor
	private final QBIDataSource dataSource;
	private final QBIDataModel dataModel;

	/**
	 * @param host what the host hands in
	 * @param companyFile the company's XML file
	 * @param startupDir the folder holding Components/Payroll/CPS/cpsconfig/
	 * @param debugMode runs the interviews inside the debug console
	 * @param profiling allows profiling
	 */
	public QBIAppContext(QBIHost host, String companyFile, String startupDir, boolean debugMode, boolean profiling) {
		super(new ImplementationSpecifics(debugMode, profiling, false) {
			public String getImplementationDescription() {
				return "qbiadapter";
			}
		});
		this.host = host;
		// Built before the data model, because the data model's constructor takes it.
		dataSource = new QBIDataSource(companyFile, startupDir);
		dataModel = new QBIDataModel((QBIAppFlowProvider) getAppFlowProvider(), dataSource, host);
	}

	protected QBDataSource getDataSource() {
		return dataSource;
	}

	protected QBDataModel getDataModel() {
		return dataModel;
	}

	protected AppFlowProvider getAppFlowProvider() {
		if (appFlowProvider == null)
			appFlowProvider = new QBIAppFlowProvider(this);
		return appFlowProvider;
	}

	protected void cleanAppFlowProvider() {
		// The next getAppFlowProvider call makes a fresh provider.
		appFlowProvider = null;
	}

	protected void closeWindow(String windowTitle) {
		host.closeWindow(windowTitle);
	}
}
