/*
 * Callback contract for image loading: one start notification and integer progress updates.
 */
package com.sz.p2p.pjb.image;

public interface ImageLoadCallback {
    
    public void onStart();
    
    public void onProgress(int process);
    
}
