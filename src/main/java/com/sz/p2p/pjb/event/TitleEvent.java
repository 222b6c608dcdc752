/*
 * Mutable event that carries a page title and a boolean flag. The web clients shown fill in only
 * the title and post the event through EventBus.
 */
package com.sz.p2p.pjb.event;

public class TitleEvent {
    
    /**
     * 标题
     */
    private String title;
    /**
     * 标志位
     */
    private boolean flag;
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
