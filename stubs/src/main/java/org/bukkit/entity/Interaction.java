// Stand-in for the Bukkit Interaction entity: an invisible box that players can click.
package org.bukkit.entity;

import org.bukkit.Location;

public class Interaction extends Entity {
    private float interactionWidth = 1f;
    private float interactionHeight = 1f;

    /**
     * Bukkit's Interaction is an interface, but this stub is built directly.
     */
    public Interaction(Location location) {
        super(EntityType.INTERACTION, location);
    }

    public float getInteractionWidth() {
        return interactionWidth;
    }

    public void setInteractionWidth(float width) {
        interactionWidth = width;
    }

    public float getInteractionHeight() {
        return interactionHeight;
    }

    public void setInteractionHeight(float height) {
        interactionHeight = height;
    }

    @Override
    public String toString() {
        return super.toString() + " size " + interactionWidth + "x" + interactionHeight;
    }
}
