/*
 * An empty public class with no members or behaviour.
 */
package com.sz.p2p.pjb.account;

public class Placeholder {
}
