package com.velririx.metronome.billing;

/**
 * The purchases the store holds for this user.
 */
public class IabInventory {

	private final IabPurchase[] purchases;

	public IabInventory(IabPurchase... purchases) {
		this.purchases = purchases;
	}

	/**
	 * Returns null when the user owns no purchase of that SKU.
	 */
	public IabPurchase getPurchase(String sku) {
		for (IabPurchase purchase : purchases) {
			if (purchase.getSku().equals(sku)) {
				return purchase;
			}
		}
		return null;
	}
}
