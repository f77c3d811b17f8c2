/*
 * Data class of cover strings and four text fields; equality compares all five.
 */
package pe.brisalin.cinemark.domain

data class Product(
    var covers: ArrayList<String>,
    var description: String,
    var title: String,
    var category: String,
    var sku: String
)
