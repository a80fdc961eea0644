package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.CPDataSource;
import com.intuit.payroll.metadata.DataSource;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metautil.ExceptionRethrower;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * File-based QuickBooks data source. Subclasses supply the startup directory and the entity
 * counts.
 */
public abstract class QBDataSource implements CPDataSource {

    public void cleanUp() {
        // New acquisitions are disallowed before the release, so the lock cannot be taken again
        // once cleanup has started.
        getPayrollFeatureLock().setLockAcquisitionAllowed(false);
        getPayrollFeatureLock().releaseLock();
    }

    public abstract int getEmployeeCount();
    public abstract int getPayItemCount();

    /**
     * Queries are not supported; always returns null.
     */
    public Object executeQuery(DataSource.Query query) {
        return null;
    }

    /**
     * If a startup directory is needed (e.g. to read an XML file) its value is returned by
     * this abstract method.
     */
    protected abstract String getStartupDir();

    /**
     * Appended directly to the startup directory with no separator added, so getStartupDir must
     * end with one. Example: "C:\QB\" plus this plus "a.xml" becomes
     * "C:/QB/Components/Payroll/CPS/cpsconfig/a.xml".
     */
    private static final String configDir = "Components/Payroll/CPS/cpsconfig/";

    /**
     * A missing file surfaces as a runtime exception, never as null. The caller owns the returned
     * stream and must close it.
     */
    public InputStream readConfigFile(String fileName) {
        // read file name from startup directory + config dir
        FileInputStream fileInputStream=null;
        String path =
            new StringBuffer().append(getStartupDir()).append(configDir).append(fileName).toString();
        // Convert any backslashes to forward slashes
        path = path.replace('\\', '/');
        try {
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException ex) {
            throw ExceptionRethrower.runtimeException(ex);
        }

        return fileInputStream;
    }

    public PrintWriter createConfigFile(String fileName, boolean overwrite) {
        // open file with startup directory + config dir
        FileOutputStream fileOutputStream=null;
        String path =
            new StringBuffer().append(getStartupDir()).append(configDir).append(fileName).toString();
        // Convert any backslashes to forward slashes
        path = path.replace('\\', '/');
        try {
            fileOutputStream = new FileOutputStream(path, !overwrite);
        } catch (IOException ex) {
            ExceptionRethrower.rethrowAsRuntimeException(ex);
        }
        // The writer flushes on each println. The caller must close it.
        return new PrintWriter(fileOutputStream, true);
    }

    /**
     *  Returns number suffix and increments count.
     */
    public long allocateEntityID(Entity entity) {
        return freeEntityID++;
    }

    /**
     * The first ID handed out is 11. Each call returns the current value and then adds one, giving
     * 11, 12, 13 and so on, whatever the entity.
     */
    protected long freeEntityID = 11;
}
