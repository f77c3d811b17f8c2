/*
 * Response body holding a product list; reading it before assignment throws.
 */
package pe.brisalin.cinemark.net.responses

import pe.brisalin.cinemark.domain.Product

class ProductsResponse {
    lateinit var products: ArrayList<Product>
}
