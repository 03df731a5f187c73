/*
 * Orders call records newest first, comparing the value each record returns from getSize.
 */
package com.evsavel.duprivacylock.logic.calllog;

import com.evsavel.duprivacylock.logic.lock.api.FileInfo;

import java.util.Comparator;

class CallDateComparator implements Comparator {
	final ContactCallHistory owner;
	
	CallDateComparator(ContactCallHistory chist) {
		owner = chist;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate( (FileInfo)lhs, (FileInfo)rhs );
	}

	/**
	 * For CallRecord, getSize returns the call date, so dates 200 and 100 sort as 200 then 100.
	 * Equal dates compare as 0.
	 */
	public int compareByDate(FileInfo rec1, FileInfo rec2) {
		// DESCENDING ORDER
		return (rec1.getSize() < rec2.getSize()) ? 1 : (rec1.getSize() > rec2.getSize()) ? -1 : 0;
	}
	
}
