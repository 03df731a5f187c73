/*
 * Resolves a base interface to an instance of one of its registered implementation classes,
 * created by reflection. resolve checks that the type is a Target, finds its ComponentSlot in
 * components and picks an index through indexOfImpl. Channel types are created once and then
 * cached in the slot, while other types get a fresh instance on each call. Any failure prints the
 * stack trace and returns null.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import com.evsavel.duprivacylock.logic.messaging.core.Channel;
import com.evsavel.duprivacylock.logic.messaging.core.Resolver;
import com.evsavel.duprivacylock.logic.messaging.core.Target;

import java.util.Map;

public abstract class BaseComponentProvider implements Resolver
{

	/**
	 * Maps a base interface class to its ComponentSlot, and a subclass must assign it before
	 * resolve is called.
	 */
	protected Map components = null;
	
	@Override
	public Target resolve(Class baseType)
	{
		return resolve(baseType, null);
	}
	
	@Override
	public Target resolve(Class baseType, Class implementation)
	{
		Target result = null;		
		if (baseType != null && Target.class.isAssignableFrom(baseType))
		{
			ComponentSlot slot = findSlot(baseType);
			if (slot != null)
			{
				int index = indexOfImpl(slot, implementation);
				if (-1 != index)
				{
					// Channel instances are cached per slot index, and the class-wide lock stops
					// two threads from both creating one.
					if (Channel.class.isAssignableFrom(baseType))
					{
						synchronized (BaseComponentProvider.class) 
						{
							if (slot.instances[index] != null)
							{
								result = slot.instances[index];
							}
							else
							{
								try 
								{
									result = (Target) slot.implClasses[index].newInstance();
									slot.instances[index] = result;
								}
								catch (Exception ex) 
								{
									ex.printStackTrace();
								}
							}
						}						
					}
					else
					{
						synchronized (BaseComponentProvider.class) 
						{
							try 
							{
								result = (Target) slot.implClasses[index].newInstance();
							}
							catch (Exception ex) 
							{
								ex.printStackTrace();
								result = null;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	private ComponentSlot findSlot(Class baseType)
	{
		if (baseType == null)
			return null;
		return (ComponentSlot)components.get(baseType);
	}
	
	private int indexOfImpl(ComponentSlot slot, Class impl)
	{
		if (slot == null || slot.implClasses == null
				|| slot.implClasses.length == 0)
			return -1;
		// Without a requested implementation the first registered one is used
		if (impl == null)
			return 0;
		for (int i = 0; i < slot.implClasses.length; i++)
		{
			if (impl == slot.implClasses[i])
			{
				return i;
			}
		}
		return -1;
	}
}
