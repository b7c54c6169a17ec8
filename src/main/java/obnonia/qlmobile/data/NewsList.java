package obnonia.qlmobile.data;

import java.util.ArrayList;

import obnonia.qlmobile.crypto.NewsItem;

/**
 * The news entries of the information page.
 */
public class NewsList extends ArrayList<NewsItem> {
}
