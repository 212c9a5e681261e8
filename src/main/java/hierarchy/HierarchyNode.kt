package hierarchy

/**
 * What a view-hierarchy snapshot records of one view; made by a viewhierarchy.ViewMapper.
 */
interface HierarchyNode
