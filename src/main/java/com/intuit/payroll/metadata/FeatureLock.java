package com.intuit.payroll.metadata;

/**
 * A lock on a DataModel held by a JVM. setLockAcquisitionAllowed() can stop this JVM from
 * acquiring it.
 */
public interface FeatureLock
{
	/**
	 * controls whether or not the JVM that is using this
	 * Engine can acquire the lock on this DataModel
	 */
	public boolean setLockAcquisitionAllowed(boolean lockAcquisitionAllowed);
	
	/**
	 * returns the lockAcquisitionAllowed
	 */
	public boolean getLockAcquisitionAllowed();

	// obtain a lock
	/**
	 * @return true if the lock is successfully acquired
	 */
	public boolean acquireLock();

	// release a lock
	/**
	 * @return true if the lock is successfully released
	 */
	public boolean releaseLock();

	/**
	 * raised when a lock can't be acquired
	 */
	public abstract class LockAcquisionFailed extends RuntimeException
	{
		/**
		 * returns the error message for a specific language
		 * 
		 * @param language the language for the error message
		 */
		public abstract String getErrorMessage(String language);
	}
}
