/*
 * Subclass of Data that adds no fields or methods, so its state is exactly what Data declares.
 */
package cn.welnovel.domain;

public class QuickRegData extends Data {

	
}
