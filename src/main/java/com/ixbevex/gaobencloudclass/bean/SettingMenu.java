package com.ixbevex.gaobencloudclass.bean;

import lombok.Data;

/**
 * One cell of the mine tab's menu grids: the label and a drawable resource id.
 */
@Data
public class SettingMenu {
    private String name;
    private int icon;
}
