/*
 * Holds, for one base type, its implementation classes and a parallel array of cached instances at
 * the same indexes, plus the owning provider.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import com.evsavel.duprivacylock.logic.messaging.core.Target;

public class ComponentSlot 
{

	final BaseComponentProvider owner;
	public Class[] implClasses = null;
	public Target[] instances = null;	

	
	public ComponentSlot(BaseComponentProvider owner, 
			Class[] implClasses, Target[] instances)
	{
		this.owner = owner;
		this.implClasses = implClasses;
		this.instances = instances;
	}
}
