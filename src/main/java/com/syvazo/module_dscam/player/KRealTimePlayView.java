/*
 * A TextureView for live video that is its own SurfaceTextureListener and passes every surface
 * callback on to an optional outer listener. It lets an IPlayer keep one SurfaceTexture across
 * views. Once this view's surface is ready, the view takes the player's existing texture with
 * setSurfaceTexture. If the player has no texture yet, the view calls saveSurface and bindView on
 * it instead. That happens in onSurfaceTextureAvailable, or in attachPlayer when it is called
 * afterwards. Returning false from onSurfaceTextureDestroyed leaves the texture unreleased so it
 * can be reused.
 */
package com.syvazo.module_dscam.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.Keep;

import com.syvazo.module_dscam.player.widget.BaseTextureView;

public class KRealTimePlayView extends BaseTextureView implements TextureView.SurfaceTextureListener {

    public IPlayer player;
    /**
     * The texture this view is showing: either the one created for it, or the player's texture
     * once the view has taken it.
     */
    public SurfaceTexture savedSurfaceTexture;
    /**
     * Set on the first availability callback. attachPlayer binds straight away only when this is
     * true; otherwise the binding waits for onSurfaceTextureAvailable.
     */
    public boolean surfaceReady = false;

    /**
     * Optional listener, may be null, that receives each surface callback after this view has
     * handled it.
     */
    public TextureView.SurfaceTextureListener outListener;

    @Keep
    public KRealTimePlayView(Context context) {
        super(context);
        // Each constructor registers the view as its own listener, so the binding logic runs
        // however the view is created.
        setSurfaceTextureListener(this);
    }

    @Keep
    public KRealTimePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Keep
    public KRealTimePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void attachPlayer(IPlayer player) {
        this.player = player;
        if(surfaceReady){
            if(player.getSurface() != null) {
                // Reuse the surface the player already renders to
                this.savedSurfaceTexture = player.getSurface();
                // Nothing more to do when the view already holds the player's texture.
                if(getSurfaceTexture() == this.savedSurfaceTexture) return;
                setSurfaceTexture(this.savedSurfaceTexture);
            }else {
                this.player.saveSurface();
                this.player.bindView(this);
            }
        }
    }

    public TextureView.SurfaceTextureListener getOutListener() {
        return outListener;
    }

    public SurfaceTexture getSavedSurfaceTexture() {
        return savedSurfaceTexture;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Store the new texture first; it is replaced below if the player already has one.
        this.savedSurfaceTexture = surfaceTexture;
        this.surfaceReady = true;
        if(player == null) {
            if(this.outListener != null)this.outListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
            return;
        }
        // The player already has a texture from an earlier view, so that texture is swapped in.
        // The outer listener then receives the player's texture, not the one just created.
        if (player.getSurface() != null) {
            this.savedSurfaceTexture = player.getSurface();
            setSurfaceTexture(this.savedSurfaceTexture);
            if (this.outListener != null)
                this.outListener.onSurfaceTextureAvailable(this.savedSurfaceTexture, width, height);
        } else {
            // The player has no texture yet, so this view is handed to the player. The outer
            // listener receives the view's own new texture.
            this.player.saveSurface();
            this.player.bindView(this);
            if (this.outListener != null)
                this.outListener.onSurfaceTextureAvailable(this.savedSurfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (outListener != null) {
            this.outListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // The surface is kept alive so the player can keep using it
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (outListener != null)
            this.outListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (outListener != null) this.outListener.onSurfaceTextureUpdated(surfaceTexture);
    }

    public void setOutListener(SurfaceTextureListener outListener) {
        this.outListener = outListener;
    }

    public void setSavedSurfaceTexture(SurfaceTexture savedSurfaceTexture) {
        this.savedSurfaceTexture = savedSurfaceTexture;
    }
}
