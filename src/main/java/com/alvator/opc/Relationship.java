package com.alvator.opc;

/**
 * One relationship of a package or part: an id, a type URI and a target. The target of an
 * internal relationship is a part name relative to the folder of the source part (or to the
 * package root for package relationships); TargetMode "External" marks a URI outside the package.
 * A new relationship gets its id when it is added to a RelationshipsPart.
 */
public class Relationship {

    public Relationship(String type, String target) {
        this(null, type, target, null);
    }

    Relationship(String id, String type, String target, String targetMode) {
        m_Id = id;
        m_Type = type;
        m_Target = target;
        m_TargetMode = targetMode;
    }

    public String getId() {
        return m_Id;
    }

    void setId(String id) {
        m_Id = id;
    }

    public String getType() {
        return m_Type;
    }

    public String getTarget() {
        return m_Target;
    }

    /**
     * Returns "External" for a target outside the package, otherwise null.
     */
    public String getTargetMode() {
        return m_TargetMode;
    }

    public String toString() {
        return m_Id + " " + m_Type + " -> " + m_Target;
    }

    private String m_Id;
    private final String m_Type;
    private final String m_Target;
    private final String m_TargetMode;
}
