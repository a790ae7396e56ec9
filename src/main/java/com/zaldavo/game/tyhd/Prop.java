/*
 * Holds one purchasable item: pay-point codes indexed by operator constant, name, repeat flag,
 * price and description.
 */
package com.zaldavo.game.tyhd;

public class Prop {

	public String[] payPoint;
	public String name;
	public boolean isRepeated;
	public String price;
	public String desc;
	
	Prop(String[] _paypoint, String _name,boolean _isrepeated,String _price,String _desc) {
		payPoint= _paypoint;
		name= _name;
		price=_price;
		isRepeated=_isrepeated;
		desc=_desc;
	}
}
