package com.intuit.payroll.metadata;

import java.io.InputStream;

public interface DataSource
{
	// query type: could be SQL, filter, or other type 
	public interface Query 
	{
	}

	/**
	 * The context object is passed through; its type depends on the implementation.
	 */
	boolean load(Object context);
	boolean save(Object context);
	Object executeQuery(Query query);

	public InputStream readConfigFile(String configFileName);

	public void cleanUp();

	/////////////////////////////////////
	// allocateEntityID: allocate an entity ID for the 
	//	given entity
	/////////////////////////////////////
	public long allocateEntityID(Entity contextEntity);
}
