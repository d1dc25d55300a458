package com.meldenix.gold.data.model;

import com.meltara.plugin.information.data.model.EventItem;

/**
 * One market analysis event of the home page; the same record the information plug-in reads as an
 * EventItem.
 */
public class Analysis extends EventItem {
}
