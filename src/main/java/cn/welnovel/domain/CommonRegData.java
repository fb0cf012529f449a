/*
 * Adds nothing to Data; it gives the same members a separate type name.
 */
package cn.welnovel.domain;

public class CommonRegData extends Data {

}
