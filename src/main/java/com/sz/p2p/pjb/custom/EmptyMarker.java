/*
 * An empty package-private class with no fields or methods.
 */
package com.sz.p2p.pjb.custom;

class EmptyMarker {
}
