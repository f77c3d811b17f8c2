/*
 * Groups a mutable list of products under a title; equality compares both.
 */
package pe.brisalin.cinemark.domain

data class ProductCategory(
    var products: ArrayList<Product>,
    var title: String
)
