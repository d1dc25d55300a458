/*
 * A mutable holder with no behaviour. Sender and receivers must agree on what type means, which
 * this class leaves to them. selectedList is stored by reference, so changes made to that list
 * after posting are seen by every receiver.
 */
package com.meldenix.gold.ui.pictureselector.entity;

import java.util.List;

/**
 * Posted on the event bus when the selection changes in the preview: the whole selected list and
 * the position of the picture shown.
 */
public class PictureEvent {
    private int type;
    private int position;
    private List<LocalMedia> selectedList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<LocalMedia> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<LocalMedia> selectedList) {
        this.selectedList = selectedList;
    }
}
