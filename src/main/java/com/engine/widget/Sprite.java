/*
 * Draws its layout image and, when built with a set, an animation at the anchor point of its
 * bounds. The animation advances on each draw, so it plays at the rate the sprite is drawn.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import game.GameCore;

/**
 * A layout image, or with a set an animation drawn at the anchor point of its bounds.
 */
public final class Sprite extends Widget {
    public int layer;
    public Animation animation;
    private int anchor;

    public Sprite(int layout, int element) {
        super(layout, element);
    }

    public Sprite(int layout, int element, int layer) {
        this(layout, element);
        this.layer = layer;
    }

    /** Plays the animation set GameCore.loadIds[set]. */
    public Sprite(int set, int layout, int element, int anchor) {
        this(layout, element);
        // set is an index into GameCore.loadIds, and the value found there picks the set in
        // Animations.
        this.animation = new Animation(GameCore.loadIds[set]);
        this.anchor = anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void release() {
        // After release only the Widget part remains, and draw shows nothing.
        this.animation = null;
        this.image = null;
    }

    @Override
    public void draw(Renderer g) {
        super.draw(g);
        if (this.visible && this.animation != null) {
            int[] point = this.bounds.anchorPoint(this.anchor);
            this.animation.draw(g, point[0], point[1]);
        }
    }
}
