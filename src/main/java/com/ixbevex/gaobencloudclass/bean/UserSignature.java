package com.ixbevex.gaobencloudclass.bean;

import lombok.Data;

/**
 * One preset signature offered on the signature screen, numbered from 1.
 */
@Data
public class UserSignature {
    private int id;
    private String title;
}
