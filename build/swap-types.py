"""aapt1 must give type id 1 to attr, while the committed R classes have attr at 0x7f04 and anim at
0x7f01 (the usual order). So aapt runs with the two type ids exchanged in public.xml, and this swaps
type ids 1 and 4 of package 0x7f back everywhere in its output.
Usage: swap-types.py text FILE...   (public.xml, R.java: ids written as 0x7f01.... / 0x7f04....)
       swap-types.py apk FILE       (the resource package: resources.arsc and the compiled XML files)"""
import re, struct, sys, zipfile

def swap(v):
    t = (v >> 16) & 0xFF
    return (v & 0xFF00FFFF) | ((5 - t) << 16) if v >> 24 == 0x7F and t in (1, 4) else v

def u16(b, o): return struct.unpack_from("<H", b, o)[0]
def u32(b, o): return struct.unpack_from("<I", b, o)[0]
def fix(b, o): struct.pack_into("<I", b, o, swap(u32(b, o)))

def fix_value(b, o):  # Res_value: size, res0, dataType, data; references and attribute references
    if b[o + 3] in (0x01, 0x02, 0x07, 0x08):
        fix(b, o + 4)

def chunks(b, start, end):
    while start < end:
        yield start, u16(b, start), u16(b, start + 2), u32(b, start + 4)
        start += u32(b, start + 4)

def table(b):
    for p, kind, hs, size in chunks(b, u16(b, 2), len(b)):
        if kind != 0x0200:
            continue
        pool = p + u32(b, p + 268)  # the type names: index i names type i + 1
        first, fourth = pool + u16(b, pool + 2), pool + u16(b, pool + 2) + 12
        a, c = u32(b, first), u32(b, fourth)
        struct.pack_into("<I", b, first, c)
        struct.pack_into("<I", b, fourth, a)
        for c, kind, chs, csize in chunks(b, p + hs, p + size):
            if kind in (0x0201, 0x0202) and b[c + 8] in (1, 4):
                b[c + 8] = 5 - b[c + 8]
            if kind != 0x0201:
                continue
            count, entries = u32(b, c + 12), c + u32(b, c + 16)
            for i in range(count):
                off = u32(b, c + chs + 4 * i)
                if off == 0xFFFFFFFF:
                    continue
                e = entries + off
                if u16(b, e + 2) & 1:  # a bag: parent, then (name, value) pairs
                    fix(b, e + 8)
                    for m in range(u32(b, e + 12)):
                        fix(b, e + u16(b, e) + 12 * m)
                        fix_value(b, e + u16(b, e) + 12 * m + 4)
                else:
                    fix_value(b, e + u16(b, e))

def xml(b):
    for c, kind, hs, size in chunks(b, 8, len(b)):
        if kind == 0x0180:
            for o in range(c + hs, c + size, 4):
                fix(b, o)
        elif kind == 0x0102:
            ext = c + 16
            for a in range(u16(b, ext + 12)):
                fix_value(b, ext + u16(b, ext + 8) + u16(b, ext + 10) * a + 12)
        elif kind == 0x0104:
            fix_value(b, c + 20)

def apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(i, bytearray(z.read(i))) for i in z.infolist()]
    for info, data in items:
        if info.filename == "resources.arsc":
            table(data)
        elif data[:4] == b"\x03\x00\x08\x00":
            xml(data)
    with zipfile.ZipFile(path, "w") as z:
        for info, data in items:
            z.writestr(info, bytes(data))

def text(path):
    s = open(path, encoding="utf-8").read()
    s = re.sub(r"0x7f0([14])([0-9a-fA-F]{4})", lambda m: "0x7f0%d%s" % (5 - int(m.group(1)), m.group(2)), s)
    open(path, "w", encoding="utf-8").write(s)

if sys.argv[1] == "apk":
    apk(sys.argv[2])
else:
    for f in sys.argv[2:]:
        text(f)
