/*
 * Pairs a county name with its numeric id in public, mutable fields.
 */
package com.sz.p2p.pjb.entity;

/**
 * 县区
 * @ClassName CountyEntity
 */
public class CountyEntity {

    /**县区名称*/
    public String name;

    /**县区id*/
    public int id;

    public CountyEntity(String name,int id){
        this.name = name;
        this.id = id;
    }

    public CountyEntity(){
    }
}
