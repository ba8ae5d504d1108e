package cx.ath.kgslab.wiki.plugin.amazon;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one product's details. Every String field starts as "", so getters return "" until set.
 * The setters store values as given, so passing null replaces that default. artists and authors
 * stay null until the first add.
 */
public class ProductionInfo {
	private String asin;
	private String productName;
	private String catalog;
	private List artists;
	private List authors;
	private String releaseDate;
	private String manufacturer;
	private String imageUrlSmall;
	private String imageUrlMedium;
	private String imageUrlLarge;
	private String url;
	
	public ProductionInfo() {
		super();
		
		asin = "";
		productName = "";
		catalog = "";
		artists = null;
		authors = null;
		releaseDate = "";
		manufacturer = "";
		imageUrlSmall = "";
		imageUrlMedium = "";
		imageUrlLarge = "";
		url = "";
	}

	/**
	 * @return Returns the asin.
	 */
	public String getAsin() {
		return this.asin;
	}

	/**
	 * @return Returns the catalog.
	 */
	public String getCatalog() {
		return this.catalog;
	}

	/**
	 * @return Returns the imageUrlLarge.
	 */
	public String getImageUrlLarge() {
		return this.imageUrlLarge;
	}

	/**
	 * @return Returns the imageUrlMedium.
	 */
	public String getImageUrlMedium() {
		return this.imageUrlMedium;
	}

	/**
	 * @return Returns the imageUrlSmall.
	 */
	public String getImageUrlSmall() {
		return this.imageUrlSmall;
	}

	/**
	 * @return Returns the manufacturer.
	 */
	public String getManufacturer() {
		return this.manufacturer;
	}

	/**
	 * @return Returns the productName.
	 */
	public String getProductName() {
		return this.productName;
	}

	/**
	 * @return Returns the releaseDate.
	 */
	public String getReleaseDate() {
		return this.releaseDate;
	}

	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * @param asin The asin to set.
	 */
	public void setAsin(String asin) {
		this.asin = asin;
	}

	/**
	 * @param catalog The catalog to set.
	 */
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * @param imageUrlLarge The imageUrlLarge to set.
	 */
	public void setImageUrlLarge(String imageUrlLarge) {
		this.imageUrlLarge = imageUrlLarge;
	}

	/**
	 * @param imageUrlMedium The imageUrlMedium to set.
	 */
	public void setImageUrlMedium(String imageUrlMedium) {
		this.imageUrlMedium = imageUrlMedium;
	}

	/**
	 * @param imageUrlSmall The imageUrlSmall to set.
	 */
	public void setImageUrlSmall(String imageUrlSmall) {
		this.imageUrlSmall = imageUrlSmall;
	}

	/**
	 * @param manufacturer The manufacturer to set.
	 */
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	/**
	 * @param productName The productName to set.
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @param releaseDate The releaseDate to set.
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Creates the list on first use. Duplicates are kept, and ArrayList.add always returns true.
	 */
	public boolean addArtist(Object artist) {
		if(this.artists == null)
			this.artists = new ArrayList();
		
		return artists.add(artist);
	}

	/**
	 * Same lazy creation as addArtist, for the authors list.
	 */
	public boolean addAuthor(Object author) {
		if(this.authors == null)
			this.authors = new ArrayList();
		
		return authors.add(author);
	}

	/**
	 * @return Returns the artists.
	 */
	public List getArtists() {
		// Returns the list itself, not a copy, or null if addArtist was never called.
		return artists;
	}
	
	/**
	 * @return Returns the authors.
	 */
	public List getAuthors() {
		// Returns the list itself, or null if addAuthor was never called.
		return authors;
	}
}
