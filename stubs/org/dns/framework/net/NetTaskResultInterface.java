/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.net;

import org.dns.framework.entity.BaseEntity;

public interface NetTaskResultInterface {
	/**
	 * @param myBaseEntity the reply's entity, or null when the request failed
	 */
	void netTaskResultInterface(BaseEntity myBaseEntity);
}
