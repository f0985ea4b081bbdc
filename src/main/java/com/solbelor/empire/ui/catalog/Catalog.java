/*
 * Builds the sorted lists behind the build catalog from fixed-size building and tech tables.
 * loadCatalog clears all five lists first, so calling it again rebuilds them rather than
 * appending. Column 8 of a building row is its sort key and column 6 its tier. For kinds 1 to 4, a
 * row with an icon joins its list, and one without is left out while its slot in the matching
 * image table gets a tier placeholder; kinds 4 and 5 share shipItems.
 */
package com.solbelor.empire.ui.catalog;

import com.solbelor.empire.images.CityBitmaps;
import com.solbelor.empire.balance.BuildingData;
import com.solbelor.empire.balance.ProductionTable;
import com.solbelor.empire.building.art.Kind1Art;
import com.solbelor.empire.building.art.Kind2Art;
import com.solbelor.empire.building.art.Kind3Art;
import com.solbelor.empire.building.art.Kind4Art;
import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.tech.art.TechArt;

import java.util.ArrayList;
import java.util.Collections;

final public class Catalog
{
	public static ArrayList<CatalogItem> primaryItems = new ArrayList<CatalogItem>();
	public static ArrayList<CatalogItem> secondaryItems = new ArrayList<CatalogItem>();
	public static ArrayList<CatalogItem> shipItems = new ArrayList<CatalogItem>();
	public static ArrayList<CatalogItem> specialItems = new ArrayList<CatalogItem>();
	public static ArrayList<TechItem> techItems = new ArrayList<TechItem>();
	/**
	 * One comparator instance serves all four CatalogItem lists.
	 */
	private static CatalogItemComparator entryComparator = new CatalogItemComparator();
	
	// items without an icon get a placeholder bitmap chosen by their tier
	private static void applyFallbackIcon(Object[][] target_art, CatalogItem item, int tier) {
		// Writes the same placeholder into both columns of the item's row. Tiers 1 to 5 map to
		// defaultUnknowns[tier - 1], and anything above 5 clamps to the last one, so tier 3 gives
		// [2] and tier 8 gives [4]; the tier must be at least 1.
		if ( tier > 5) {
			target_art[item.index][1] = CityBitmaps.defaultUnknowns[4];
			target_art[item.index][0] = CityBitmaps.defaultUnknowns[4];
		} else {
			target_art[item.index][1] = CityBitmaps.defaultUnknowns[tier - 1];
			target_art[item.index][0] = CityBitmaps.defaultUnknowns[tier - 1];
		}
	}
	
	public static final void loadCatalog()
	{
		primaryItems.clear();
		for (int i = 0; i < 21; i++) {
			CatalogItem item = new CatalogItem();
			item.kind = 1;
			item.index = i;
			item.icon = Kind1Art.icons[i];
			item.sortKey = BuildingData.kind1[i][8];
			int tier = BuildingData.kind1[i][6];
			if ( item.icon != null ) {
				primaryItems.add(item);
			} else {
				applyFallbackIcon(Kind1Art.images, item, tier);
			}
		}
		Collections.sort(primaryItems, entryComparator);

		secondaryItems.clear();
		// Runs once, for index 0 only.
		for (int i = 0; i <= 0; i++) {
			CatalogItem item = new CatalogItem();
			item.kind = 2;
			item.index = i;
			item.icon = Kind2Art.icons[i];
			item.sortKey = BuildingData.kind2[i][8];
			int tier = BuildingData.kind2[i][6];
			if ( item.icon != null ) {
				secondaryItems.add(item);
			} else {
				applyFallbackIcon(Kind2Art.images, item, tier);
			}
		}
		Collections.sort(secondaryItems, entryComparator);

		shipItems.clear();
		for (int i = 0; i < 32; i++) {
			CatalogItem item = new CatalogItem();
			item.kind = 4;
			item.index = i;
			item.sortKey = BuildingData.kind4[i][8];
			item.icon = Kind4Art.icons[i];
			int tier = BuildingData.kind4[i][6];
			if ( item.icon != null ) {
				shipItems.add(item);
			} else {
				applyFallbackIcon(Kind4Art.images, item, tier);
			}
		}
		
		// Kind-5 entries take their icon from getImage and get no fallback when it returns null;
		// they are simply left out.
		for (int i = 0; i < 3; i++) {
			CatalogItem item = new CatalogItem();
			item.kind = 5;
			item.index = i;
			item.sortKey = BuildingData.kind5[i][8];
			item.icon = Kind5Art.getImage(item.index, 4112);
			if ( item.icon != null ) {
				shipItems.add(item);
			}
		}
		
		// Collections.sort is stable, so a kind-4 and a kind-5 item with equal keys keep kind 4
		// first.
		Collections.sort(shipItems, entryComparator);

		specialItems.clear();
		for (int i = 0; i < 26; i++) {
			CatalogItem item = new CatalogItem();
			item.kind = 3;
			item.index = i;
			item.sortKey = BuildingData.kind3[i][8];
			item.icon = Kind3Art.icons[i];
			int tier = BuildingData.kind3[i][6];
			if ( item.icon != null ) {
				specialItems.add(item);
			} else {
				applyFallbackIcon(Kind3Art.images, item, tier);
			}
		}
		Collections.sort(specialItems, entryComparator);
		
		techItems.clear();
		// Unlike the building lists, every tech entry is added, even with a null icon.
		for (int i = 0; i < 15; i++) {
			TechItem tech = new TechItem();
			tech.kind = 0;
			tech.index = i;
			tech.sortKey = ProductionTable.productionStats[i][6];
			tech.icon = TechArt.icons[i];
			techItems.add(tech);
		}
		Collections.sort(techItems, new TechItemComparator());
		
	}
}
