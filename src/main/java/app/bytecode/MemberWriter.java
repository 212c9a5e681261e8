/*
 * Gathers one class member's name, descriptor, optional signature, annotations and extra
 * attributes, then sizes and writes them as one record. The constructor keeps the ints
 * symbolTable.D returns for the strings. The visit methods replace the annotation and attribute
 * fields as callbacks arrive, and computeSize and put later read those same fields. The two must
 * count the same parts in the same way, so a change to what put writes needs a matching change in
 * computeSize.
 */
package app.bytecode;

final class MemberWriter extends HomeState {
    private AnnotationWriter annotations;
    private AccountComponent attributes;
    private AnnotationWriter invisibleAnnotations;
    private AnnotationWriter invisibleParameterAnnotations;
    private final int nameIndex;
    private AnnotationWriter parameterAnnotations;
    /**
     * Stays 0 when the constructor gets a null signature, and put counts a signature only when
     * this is nonzero.
     */
    private int signatureIndex;
    private final SymbolTable symbolTable;
    private final int descriptorIndex;

    MemberWriter(SymbolTable symbolTable, String name, String descriptor, String signature) {
        super(589824);
        this.symbolTable = symbolTable;
        this.nameIndex = symbolTable.D(name);
        this.descriptorIndex = symbolTable.D(descriptor);
        if (signature != null) {
            this.signatureIndex = symbolTable.D(signature);
        }
    }

    @Override // app.bytecode.HomeState
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        // The writer from AnnotationWriter.j receives the current field value and then replaces
        // it, so visible and invisible annotations build up in separate fields.
        if (visible) {
            AnnotationWriter j = AnnotationWriter.j(this.symbolTable, descriptor, this.annotations);
            this.annotations = j;
            return j;
        }
        AnnotationWriter j2 = AnnotationWriter.j(this.symbolTable, descriptor, this.invisibleAnnotations);
        this.invisibleAnnotations = j2;
        return j2;
    }

    @Override // app.bytecode.HomeState
    public AnnotationVisitor visitParameterAnnotation(int parameter, TypePath typePath, String descriptor, boolean visible) {
        if (visible) {
            AnnotationWriter i = AnnotationWriter.i(this.symbolTable, parameter, typePath, descriptor, this.parameterAnnotations);
            this.parameterAnnotations = i;
            return i;
        }
        AnnotationWriter i2 = AnnotationWriter.i(this.symbolTable, parameter, typePath, descriptor, this.invisibleParameterAnnotations);
        this.invisibleParameterAnnotations = i2;
        return i2;
    }

    @Override // app.bytecode.HomeState
    public void visitAttribute(AccountComponent attribute) {
        // Prepends, so the newest attribute becomes the head and points at the previous one, and
        // the chain ends up in reverse visit order.
        attribute.nextAttribute = this.attributes;
        this.attributes = attribute;
    }

    @Override // app.bytecode.HomeState
    public void visitEnd() {
    }

    final void putAttributes(AccountComponent.Collector attr) {
        attr.addAttributes(this.attributes);
    }

    int computeSize() {
        // The 6 is a fixed amount that does not depend on the member's content; the rest adds the
        // signature-related size, the four annotation fields, and the custom chain only when one
        // exists.
        int b = AccountComponent.computeAttributesSize(this.symbolTable, 0, this.signatureIndex) + 6 + AnnotationWriter.f(this.annotations, this.invisibleAnnotations, this.parameterAnnotations, this.invisibleParameterAnnotations);
        AccountComponent accountComponent = this.attributes;
        return accountComponent != null ? b + accountComponent.computeChainSize(this.symbolTable) : b;
    }

    void put(AppComponent output) {
        output.putValue(this.nameIndex).putValue(this.descriptorIndex);
        int i = this.signatureIndex;
        // The count is 1 for a signature, plus one per non-null annotation field, plus the custom
        // chain's count; e.g. a signature, visible annotations only and two custom attributes give
        // 1 + 1 + 2 = 4.
        int i2 = i != 0 ? 1 : 0;
        if (this.annotations != null) {
            i2++;
        }
        if (this.invisibleAnnotations != null) {
            i2++;
        }
        if (this.parameterAnnotations != null) {
            i2++;
        }
        if (this.invisibleParameterAnnotations != null) {
            i2++;
        }
        AccountComponent accountComponent = this.attributes;
        output.putValue(accountComponent != null ? i2 + accountComponent.getAttributeCount() : i2);
        // Writes follow the count in the same order that computeSize measures them: signature,
        // then annotations, then custom attributes.
        AccountComponent.writeAttributes(this.symbolTable, 0, this.signatureIndex, output);
        AnnotationWriter annotationWriter = this.annotations;
        AnnotationWriter annotationWriter2 = this.invisibleAnnotations;
        AnnotationWriter annotationWriter3 = this.parameterAnnotations;
        AnnotationWriter.l(this.symbolTable, annotationWriter, annotationWriter2, annotationWriter3, this.invisibleParameterAnnotations, output);
        AccountComponent accountComponent2 = this.attributes;
        if (accountComponent2 != null) {
            accountComponent2.putChain(this.symbolTable, output);
        }
    }
}
