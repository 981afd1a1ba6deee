package com.melretia.healthy.bean;

/**
 * Reply to a new body measurement.
 */
public class AddMeterPanelBean extends Base {
}
