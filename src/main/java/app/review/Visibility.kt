package app.review

/**
 * Who sees a class review: everyone, only the studio, or everyone without the reviewer's name.
 */
enum class Visibility {
    PUBLIC,
    PRIVATE,
    ANONYMOUS,
}
