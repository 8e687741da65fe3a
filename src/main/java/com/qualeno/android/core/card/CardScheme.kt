/*
 * Keeps one shared instance of each brand; cards lists them in a fixed order and leaves out
 * defaultCard.
 */
package com.qualeno.android.core.card

object CardScheme {
  val masterCard = MasterCard()

  val amex = Amex()

  /**
   * maestro and unionPay are var, but cards keeps the instances that were held when the object was
   * initialized.
   */
  var maestro = Maestro()

  val visa = Visa()

  val CB: CB = CB()

  internal var unionPay = UnionPay()

  internal val dinersclub = Dinersclub()

  internal val JCB: JCB = JCB()

  internal val discover = Discover()

  internal val defaultCard = DefaultCard()

  internal val cards = arrayOf(
    masterCard,
    amex,
    dinersclub,
    JCB,
    maestro,
    unionPay,
    visa,
    discover,
    CB
  )
}
