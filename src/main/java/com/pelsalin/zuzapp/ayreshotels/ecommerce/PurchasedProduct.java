package com.pelsalin.zuzapp.ayreshotels.ecommerce;

/**
 * One product put in the shopping cart.
 */
public class PurchasedProduct
{
	public PurchasedProduct()
	{
	}
}
