/*
 * Wraps a long id with value equality and a hash taken from its low 32 bits; valueOf reads any
 * object's text as a long and yields null for null or non-positive input.
 */
package com.intuit.payroll.metadata;

public class EntityId
{
	long id;
	
	public EntityId(long id)
	{
		this.id = id;
	}
	
	public int intValue()
	{
		return (int)id;
	}

	public long longValue()
	{
		return id;
	}
	
	public int hashCode()
	{
		return (int)id;
	}
	
	public String toString()
	{
		return new Long(id).toString();
	}
	
	public static EntityId valueOf(Object obj)
	{
		if (obj != null)
		{
			long id = Long.parseLong(obj.toString());
			if (id > 0)
				return new EntityId(id);
		}

		return null;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof EntityId)
		{
			EntityId id2 = (EntityId)obj;
			return id == id2.id;
		}
		return false;
	}
}
