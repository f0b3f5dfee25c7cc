/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.ixbevex.gaobencloudclass.bean;

public class GBToken {
}
