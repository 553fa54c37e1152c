/*
 * Holds a public, mutable static table of ten rows, each with five integer values.
 */
package com.draroza.helping;

public class EQValues {
	public static int presetValues[][] = new int[][]{{210,170,150,170,210},{250,210,150,210,250},
															{250,210,130,210,250},{150,150,150,150,150},
															{270,150,190,230,170},{130,190,250,170,110},
															{270,190,90,170,290},{230,170,300,210,150},
																		{250,210,110,230,230},{130,200,50,70,120}};
}
