package com.sz.p2p.pjb.entity;

/**
 * Element type of a list in SharingList; no code reads its fields.
 * @ClassName BonusList
 */
public class BonusList {

}
