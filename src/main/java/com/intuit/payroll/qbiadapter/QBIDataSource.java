/*
 * Keeps the company in one XML file. load skips the read when the file bytes match what was last
 * read or written; otherwise it clears the company in place, reads, commits, drops validation
 * errors and moves freeEntityID past every ID in the file. save numbers new records, commits,
 * serialises to memory and writes the file, recording those bytes so the next load does not read
 * them back.
 */
package com.intuit.payroll.qbiadapter;

import com.intuit.payroll.cpsdata.Account;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsdata.Company;
import com.intuit.payroll.cpsdata.PayrollFeatureLock;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DataNodeCollection;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metautil.ExceptionRethrower;
import com.intuit.payroll.qbdata.QBDataSource;
import com.intuit.payroll.qbdata.QBRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The company's data as an XML file: load reads the whole company into the data model, save
 * commits it and writes it back. Owns the payroll feature lock.
 */
public class QBIDataSource extends QBDataSource
{
	private final String companyFile;
	private final String startupDir;
	/**
	 * Set by load; getEmployeeCount and getPayItemCount need load to have run and found a company.
	 */
	private QBIDataModel dataModel; // the model last loaded
	/**
	 * Null until the first load or save, so the first load always reads the file.
	 */
	private byte[] lastContent; // the company file as last read or written
	/**
	 * Group 1 holds the digits of one entity ID attribute in the file text.
	 */
	private static final Pattern ENTITY_ID = Pattern.compile(" " + Entity.XML_ID + "=\"(\\d+)\"");

	private final PayrollFeatureLock lock = new PayrollFeatureLock() {
		private boolean allowed = false;
		private boolean held = false;

		public boolean setLockAcquisitionAllowed(boolean lockAcquisitionAllowed) {
			allowed = lockAcquisitionAllowed;
			return true;
		}

		public boolean getLockAcquisitionAllowed() {
			return allowed;
		}

		public boolean acquireLock() {
			if (allowed)
				held = true;
			return held;
		}

		/**
		 * Returns false when the lock is not held.
		 */
		public boolean releaseLock() {
			boolean wasHeld = held;
			held = false;
			return wasHeld;
		}
	};

	public QBIDataSource(String companyFile, String startupDir) {
		this.companyFile = companyFile;
		// For example, "/data/startup" becomes "/data/startup/", so file names can be appended
		// directly.
		this.startupDir = startupDir.endsWith("/") || startupDir.endsWith(File.separator) ? startupDir : startupDir + "/";
	}

	public PayrollFeatureLock getPayrollFeatureLock() {
		return lock;
	}

	protected String getStartupDir() {
		return startupDir;
	}

	/**
	 * The data model (of the data node) is read anew from the company file and committed, so that
	 * revert goes back to what was read, with no validation errors pending from the read. A
	 * company file that is as it was last read or written is not read again, so the company's
	 * nodes stay the ones the interviews hold.
	 */
	public boolean load(Object context) {
		dataModel = (QBIDataModel) (context instanceof DataNode ? ((DataNode) context).getDataModel() : context);
		try {
			byte[] content = readFile();
			// The skip needs a company as well as equal bytes, so a model with no company is
			// always read.
			if (dataModel.getCompany() != null && Arrays.equals(content, lastContent))
				return true;
			lastContent = content; // first, so that a node loaded while the file is read does not read it again
			// The company is emptied and refilled rather than replaced, because the interviews
			// hold references to it.
			dataModel.clearCompany();
			dataModel.xmlRead(new ByteArrayInputStream(content));
			dataModel.getRootEntity().commit();
			// Pending errors from the read are dropped; the ID scan below works on the raw text,
			// so IDs 3 and 17 in the file raise freeEntityID to at least 18.
			dataModel.getValidationExceptionChain().clearAll();
			// new entities are numbered after every ID the company file holds
			for (Matcher id = ENTITY_ID.matcher(new String(content)); id.find(); )
				freeEntityID = Math.max(freeEntityID, Long.parseLong(id.group(1)) + 1);
		} catch (Exception ex) {
			// Any read or parse failure surfaces as a runtime exception, so the lines below run
			// only after a successful read.
			ExceptionRethrower.rethrowAsRuntimeException(ex);
		}
		// The EFP user's bank account is read as a copy; it is handed the company's own account
		// of that ID (none if the company has no such account any more).
		Company company = dataModel.getCompany();
		// Runs only after a real read, since the unchanged-file case returns earlier.
		if (company != null && company.efpUser != null && company.efpUser.bankAccount != null)
			company.efpUser.bankAccount = (Account) company.accounts.getEntityOfId(company.efpUser.bankAccount.getEntityId());
		return company != null;
	}

	/**
	 * Commits the node (or the whole company) and writes the company file. An employee or pay item
	 * saved for the first time gets its record number, as the host numbers the records it keeps.
	 */
	public boolean save(Object context) {
		DataModel model = (context instanceof DataNode) ? ((DataNode) context).getDataModel() : (DataModel) context;
		// Runs before the commit, so new record numbers are part of what is committed and written.
		numberNewRecords(((CPSDataModel) model).getCompany(), context);
		if (context instanceof DataNode)
			((DataNode) context).commit();
		else
			model.getRootEntity().commit();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// Written to memory first, so a failure while serialising leaves the company file
		// untouched.
		model.xmlWrite(content, false);
		try {
			OutputStream out = new FileOutputStream(companyFile);
			try {
				content.writeTo(out);
			} finally {
				out.close();
			}
			// Set only after the file is written and closed, so a failed write leaves lastContent
			// as before and the next load rereads.
			lastContent = content.toByteArray();
		} catch (Exception ex) {
			ExceptionRethrower.rethrowAsRuntimeException(ex);
		}
		return true;
	}

	/**
	 * Numbers the saved employee or pay item (or every one of the company) that has no record
	 * number yet, after the highest one.
	 */
	private static void numberNewRecords(Company company, Object context) {
		if (company == null)
			return;
		DataNodeCollection[] lists = { company.employees, company.payItems };
		// The first pass finds the highest number across both lists together, so employees and pay
		// items share one sequence.
		long last = 0;
		for (int i = 0; i < lists.length; i++)
			for (Iterator it = lists[i].getIterator(false); it.hasNext(); ) {
				Object node = it.next();
				if (node instanceof QBRecord)
					last = Math.max(last, ((QBRecord) node).getQBRecNum());
			}
		for (int i = 0; i < lists.length; i++)
			for (Iterator it = lists[i].getIterator(false); it.hasNext(); ) {
				Object node = it.next();
				// With a node as context only that node is numbered; with a model every unnumbered
				// record is. For example, with numbers 4 and 7 present, two unnumbered records get
				// 8 and 9, employees first.
				if (node instanceof QBRecord && (node == context || !(context instanceof DataNode))
						&& ((QBRecord) node).getQBRecNum() == 0)
					((QBRecord) node).setQBRecNum(new Long(++last));
			}
	}

	private byte[] readFile() throws IOException {
		InputStream in = new FileInputStream(companyFile);
		try {
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				content.write(buffer, 0, n);
			return content.toByteArray();
		} finally {
			in.close();
		}
	}

	public int getEmployeeCount() {
		return dataModel.getCompany().employees.size();
	}

	public int getPayItemCount() {
		return dataModel.getCompany().payItems.size();
	}
}
