/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.entity;

/**
 * Base of the entities that the framework's NetTask hands back.
 */
public class BaseEntity {
}
