/*
 * Iterates over the DataNode values held in an AttributeGroup's public fields, which are read by
 * reflection. The filter type chosen at construction limits the results to attributes, entities,
 * attribute groups or all data nodes. hasNext() advances through the fields and caches the next
 * match in curNode, and next() hands that node back and clears it, so the two may be called in any
 * order. Null fields and fields that do not hold a DataNode are skipped.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metautil.ArrayIterator;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.NoSuchElementException;

	public class DataNodeFieldIterator implements Iterator
	{
		// Types of fields to filter out in or out.
		public static final int FILTER_ATTRIBUTES		= 0;
		public static final int FILTER_ENTITIES			= 1;
		public static final int FILTER_ATTRIBUTEGROUPS = 2;
		public static final int FILTER_ALL_DATANODES	= 3;
		
		// Variables
		private int filterType = FILTER_ALL_DATANODES;
		
		private Iterator fieldIterator;
		private AttributeGroup attributeGroup;
		private DataNode curNode;


		public DataNodeFieldIterator(AttributeGroup agIn,
										int filterIn)					
		{
			this(agIn);
			// An unrecognised filter value is ignored, so the filter stays FILTER_ALL_DATANODES.
			if (filterIn == FILTER_ATTRIBUTES ||
				 filterIn == FILTER_ENTITIES ||
				 filterIn == FILTER_ATTRIBUTEGROUPS ||
				 filterIn == FILTER_ALL_DATANODES)
			{
				filterType = filterIn;
			}
		}

		public DataNodeFieldIterator(AttributeGroup ag)
		{
			// get the fields
			Field fields[] = ag.getClass().getFields();
			fieldIterator = new ArrayIterator(fields);
			attributeGroup = ag;
		}


		public boolean hasNext()
		{
			// Loops only while nothing is cached, so repeated hasNext() calls do not skip nodes.
			while (curNode == null && fieldIterator.hasNext())
			{
				Field field = (Field) fieldIterator.next();

				Object fieldValue = null;
				try
				{
					fieldValue = field.get(this.attributeGroup);
				}
				catch (IllegalAccessException e)
				{
					throw new RuntimeException("Illegal access of " + field.getName() +
												" in " + this.attributeGroup.toString());
				}

				if (fieldValue instanceof DataNode)
				{	

					if (filterType ==  FILTER_ALL_DATANODES)
					{
						curNode = (DataNode) fieldValue;
					}

					if ((filterType ==  FILTER_ATTRIBUTES) && (fieldValue instanceof Attribute))
					{
						curNode = (DataNode) fieldValue;
					}

					if ((filterType ==  FILTER_ATTRIBUTEGROUPS) && (fieldValue instanceof AttributeGroup))
					{
						curNode = (DataNode) fieldValue;
					}

					if ((filterType ==  FILTER_ENTITIES) && (fieldValue instanceof Entity))
					{
						curNode = (DataNode) fieldValue;
					}
				}
			}
			return curNode != null;
		}


		public Object next() throws NoSuchElementException
		{
			// The node is fetched only if hasNext() has not already cached one.
			if (curNode == null && !hasNext())
			{
				throw new NoSuchElementException();
			}

			DataNode retvalue = curNode;
			curNode = null;
			return retvalue;
		}

		public void remove() throws UnsupportedOperationException, IllegalStateException
		{
			throw new UnsupportedOperationException();
		}
	}
