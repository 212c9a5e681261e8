package dordera

/** Which side of a label its icon sits on. */
enum class HorizontalAlignment { START, END }
