package labels

/**
 * Supplies a label text.
 */
interface LabelSupplier {

  /**
   * The source a label is read from; [getLabel] gives its current text.
   */
  interface LabelSupplierArgs {
    fun getLabel(): String
  }
}
