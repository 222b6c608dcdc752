package com.sz.p2p.pjb.entity;

/**
 * Element type of a list in ReceiveInit; no code reads its fields.
 * @ClassName MapList
 */
public class MapList {

}
