"""Rewrites AAR resource files into the form Debian's aapt (aapt1) reads: <id name=x/> becomes
<item type="id" name=x/>; an attribute listed twice in a declare-styleable is kept once;
android:lStar is left out; a framework attribute loses the format that would redefine it; a
fraction dimen becomes an item of format fraction; a layout's forward @id/ reference becomes @+id/."""
import re, sys

for path in sys.argv[1:]:
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"<id (name=\"[^\"]*\")\s*/>", r'<item type="id" \1/>', text)
    text = re.sub(r"<id (name=\"[^\"]*\")\s*>\s*</id>", r'<item type="id" \1/>', text)

    def once(match):
        seen, out = set(), []
        for line in match.group(0).split("\n"):
            name = re.search(r"<attr\b[^>]*name=\"([^\"]+)\"", line)
            if name and name.group(1) in seen and line.strip().endswith("/>"):
                continue
            if name:
                seen.add(name.group(1))
            out.append(line)
        return "\n".join(out)

    text = re.sub(r"<declare-styleable.*?</declare-styleable>", once, text, flags=re.S)
    # android:lStar is newer than the framework aapt links against: the R classes get its index
    # from the library's own lStar (android-resources.sh)
    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
    # a framework attribute is referred to, not defined again with a format
    text = re.sub(r"<attr format=\"[^\"]*\" (name=\"android:)", r"<attr \1", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # an id a layout names before the view that defines it
    text = text.replace('"@id/', '"@+id/')
    open(path, "w", encoding="utf-8").write(text)
